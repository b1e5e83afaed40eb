/*
 * Common metadata that prefix commands and sub-commands expose, so help pages can list them alike.
 */
package fr.mivoto.meresiarobbery.commands;

public interface SmartCommandInfo {

    String getName();
    String getDescription();
    String getPermission();
    String getSyntax();
    String getFullCommand();
    int getRequiredLength();

}
