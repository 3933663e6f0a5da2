/*
 * Subclasses CoreToolboxAdapter with no arguments and no added members.
 */
package com.raltarex.leisure.flavor.controller.more.employee.toolbox

import com.raltarex.leisure.core.controller.more.employee.toolbox.CoreToolboxAdapter

class ToolboxAdapter : CoreToolboxAdapter()
