/*
 * Subclasses CoreTaskAdapter with no arguments and no added members.
 */
package com.raltarex.leisure.flavor.controller.more.task

import com.raltarex.leisure.core.controller.more.task.CoreTaskAdapter

class TaskAdapter : CoreTaskAdapter()
