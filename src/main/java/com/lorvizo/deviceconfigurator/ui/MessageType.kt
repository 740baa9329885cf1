package com.lorvizo.deviceconfigurator.ui

/**
 * Status kinds for password, apply, save and error outcomes.
 */
enum class MessageType {
    PASSWORD_ACCEPTED, // Доступ к настройкам получен
    PASSWORD_NOT_ACCEPTED, // Доступ не получен
    COMMAND_APPLY,
    ERROR, // Ошибки чтения и записи
    SAVED,
    APPLY_FULL,
    APPLY_EMPTY
}
