/*
 * Holds bank settings, an interest value and a countdown kept as text, read through getters only.
 */
package fr.mivoto.meresiarobbery.configuration.objects;

public class BankConfiguration {

    private String countdownInterest;
    private int interest;

    public String getCountdownInterest() {
        return countdownInterest;
    }

    public int getInterest() {
        return interest;
    }
}
