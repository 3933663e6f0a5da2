package com.raltarex.leisure.flavor.controller.more.program

import com.raltarex.leisure.core.controller.more.program.CoreProgramScreen

/** com.raltarex.leisure.flavor.controller.more.program.ProgramScreen */
class ProgramScreen : CoreProgramScreen()
