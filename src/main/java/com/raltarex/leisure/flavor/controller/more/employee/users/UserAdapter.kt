/*
 * Hands the mutable Employee list unchanged to CoreUserAdapter and adds no members.
 */
package com.raltarex.leisure.flavor.controller.more.employee.users

import com.raltarex.leisure.core.controller.more.employee.users.CoreUserAdapter
import com.raltarex.leisure.core.model.Employee

class UserAdapter(filteredUsers: MutableList<Employee>) : CoreUserAdapter(filteredUsers)
