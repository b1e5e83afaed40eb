/*
 * Draws the outline of the spawn region as red dust particles. The constructor computes every
 * particle location once, from the region's polygon corners and the robber's world, so the robber
 * must already be known when the task is built. Each run then shows that same list either to one
 * chosen player or, when none is set, to every tracked player.
 */
package fr.mivoto.meresiarobbery.tasks;

import com.sk89q.worldedit.math.BlockVector2;
import com.sk89q.worldedit.math.Vector2;

import fr.mivoto.meresiarobbery.MeresiaRobbery;
import fr.mivoto.meresiarobbery.players.MeresiaPlayer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;

public class BorderTask extends BukkitRunnable {

    private MeresiaRobbery meresiaRobbery;
    private MeresiaPlayer meresiaPlayer;
    /**
     * Filled once by initLocation and only read afterwards, so a region change after construction
     * does not show up.
     */
    private List<Location> particleLocations;
    public BorderTask (MeresiaPlayer meresiaPlayer, MeresiaRobbery meresiaRobbery) {
        this.meresiaRobbery=meresiaRobbery;
        this.meresiaPlayer=meresiaPlayer;
        this.particleLocations=new ArrayList<>();
        this.initLocation();

    }

    @Override
    public void run() {
        this.spawnEdgesParticle();
    }

    private void spawnEdgesParticle() {
        for(Location particleLocation : this.particleLocations){
            this.spawnParticle(particleLocation);
        }
    }

    private void initLocation() {
        // Every location is tied to the world the robber's player is in when the task is built.
        World world= meresiaRobbery.getRobberyManager().getRobber().getPlayer().getWorld();
        List<BlockVector2> points=meresiaRobbery.getSpawnRegion().getPoints();
        List<Vector2> corners = new ArrayList<>();
        for (final BlockVector2 point : points) {
            // Adding 0.5 puts each corner at the centre of its block column.
            corners.add(Vector2.at(point.getX()+0.5,point.getZ()+0.5));
        }
        // Walk each edge of the polygon (closing back to the first corner) one block at a time
        for (int i=0;i< corners.size();i++) {
            final Vector2 point1 = corners.get(i);
            Vector2 point2;
            if(corners.size()==i+1){
                point2=corners.get(0);
            }else{
                point2=corners.get(i+1);
            }
            final Vector2 direction = point2.subtract(point1).normalize();
            Vector2 location = Vector2.at(point1.getX() , point1.getZ() );
            double distance=point1.distance(point2);
            // The position is moved before it is used, so the first column is one block past
            // point1. A distance of 3.0 runs k = 0,1,2 and ends exactly on point2, while 2.5 also
            // runs three steps and ends half a block past it.
            for (int k=0;k<distance;k++){
                location=location.add(direction);
                // Each step samples its own block column, so the wall follows the terrain height.
                int highestY = world.getHighestBlockYAt(location.toBlockPoint().getX(), location.toBlockPoint().getZ());
                // Vertical column of particles from the surface up to 50 blocks above it
                for (int y = highestY; y <= highestY + 50; ++y) {
                    // This gives 51 locations per step, because both the surface and surface+50
                    // are included.
                    particleLocations.add(new Location(world, location.getX(), y, location.getZ()));
                }
            }
        }

    }
    private void spawnParticle(Location location) {
        if(location.getWorld()==null)
            return;
        // A null target sends the particles to every player the player manager tracks; otherwise
        // only the set player sees them.
        if(this.meresiaPlayer==null){
            for(MeresiaPlayer meresiaPlayer : this.meresiaRobbery.getPlayerManager().getMeresiaPlayers()){
                meresiaPlayer.getPlayer().spawnParticle(Particle.REDSTONE,location,2,new Particle.DustOptions(Color.RED,2));
            }
            return;
        }
        this.meresiaPlayer.getPlayer().spawnParticle(Particle.REDSTONE,location,2,new Particle.DustOptions(Color.RED,2));
    }

    /**
     * The field is read again on each run, so a new target takes effect on the next run.
     */
    public void setMeresiaPlayer(MeresiaPlayer meresiaPlayer) {
        this.meresiaPlayer=meresiaPlayer;
    }
}
