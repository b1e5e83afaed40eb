/*
 * Holds robbery limits and penalties: a bank minimum, a steal maximum, an integer steal
 * percentage, a sanction amount and a jail time kept as text, all exposed through getters without
 * setters.
 */
package fr.mivoto.meresiarobbery.configuration.objects;

/**
 * Classe qui créé un objet correspondant à la config
 */
public class RobberyConfiguration {

    private double bankMinimum;
    private double stealMaximum;
    private int stealPercentage;
    private double sanction;
    private String jailTime;

    public double getBankMinimum() {
        return bankMinimum;
    }

    public int getStealPercentage() {
        return stealPercentage;
    }

    public double getSanction() {
        return sanction;
    }

    public String getJailTime() {
        return jailTime;
    }

    public double getStealMaximum() {
        return stealMaximum;
    }
}
