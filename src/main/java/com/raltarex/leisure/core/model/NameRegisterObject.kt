/*
 * The name of one person in a PendingRegistration's persons list.
 */
package com.raltarex.leisure.core.model

class NameRegisterObject(var firstName: String = "", var lastName: String = "")
