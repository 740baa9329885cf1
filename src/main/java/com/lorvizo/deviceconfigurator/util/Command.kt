/*
 * Holds the device's text commands as compile-time string constants: each starts with '>' and a
 * letter, then numeric arguments separated by a space and a semicolon.
 */
package com.lorvizo.deviceconfigurator.util

object Command {
    const val GET_CONFIG = ">D 15;0"
    const val COMMAND_UPDATE_CONFIG_WEB = ">D 0;0"
    const val COMMAND_RESTART = ">D 1"
    const val COMMAND_UPDATE_SW_WEB = ">D 2;0"
    const val COMMAND_UPDATE_SW_LOCAL = ">D 3;0"
    const val COMMAND_GET_COORDINATES = ">D 4;1"
    const val COMMAND_CLEAR_MEMORY = ">D 8;0"
    const val COMMAND_UPLOAD_ALL_MEMORY = ">D 18;0"
    const val COMMAND_UPLOAD_SAVED_MEMORY = ">D 18;0"
    const val COMMAND_GET_FIRST_PARAMS = ">I 0"
}
