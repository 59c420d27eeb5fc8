/*
 * Declares an app-specific FileProvider subclass with no behavior of its own.
 */
package com.valvira.measure.utilities

import androidx.core.content.FileProvider

class MyFileProvider : FileProvider()
