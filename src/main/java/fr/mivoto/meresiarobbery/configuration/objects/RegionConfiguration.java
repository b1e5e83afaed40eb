/*
 * Holds a region name paired with the name of the world it belongs to.
 */
package fr.mivoto.meresiarobbery.configuration.objects;

public class RegionConfiguration {
    private String regionName;
    private String worldName;

    public String getRegionName() {
        return regionName;
    }

    public String getWorldName() {
        return worldName;
    }
}
