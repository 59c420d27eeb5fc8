package com.valvira.measure.utilities

class CopyrightConstants {

    companion object {

        const val copyrightYear = "copyright_year"
    }
}
