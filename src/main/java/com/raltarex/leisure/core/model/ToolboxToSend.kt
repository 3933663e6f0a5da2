/*
 * The answers given to one toolbox quiz, sent with that toolbox's id.
 */
package com.raltarex.leisure.core.model

class ToolboxToSend(var toolboxID: String = "", var answers: List<ToolboxAnswerResponse> = listOf())
