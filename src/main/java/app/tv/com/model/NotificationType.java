/*
 * Four notification categories, and each constant carries only its name and ordinal.
 */
package app.tv.com.model;

public enum NotificationType {
    novidades,
    cobranca,
    lembrete,
    manutencao
}
