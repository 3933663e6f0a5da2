/*
 * Subclasses CoreMessageAdapter with no arguments and no added members.
 */
package com.raltarex.leisure.flavor.controller.more.employee.message

import com.raltarex.leisure.core.controller.more.employee.message.CoreMessageAdapter

class MessageAdapter : CoreMessageAdapter()
