/*
 * Passes the CoreEmployeeDashboard.EmployeeMenuItem list unchanged to CoreButtonAdapter and adds
 * no members of its own.
 */
package com.raltarex.leisure.flavor.controller.more.employee

import com.raltarex.leisure.core.controller.more.employee.CoreButtonAdapter
import com.raltarex.leisure.core.controller.more.employee.CoreEmployeeDashboard

class ButtonAdapter(employeeButtons: List<CoreEmployeeDashboard.EmployeeMenuItem>) : CoreButtonAdapter(employeeButtons)
