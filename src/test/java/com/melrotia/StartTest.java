/*
 * Checks what enabling the plug-in sets up and that factions persist across a restart. The restart
 * test founds a faction, adds a member and changes the crown state by hand, then stops the server
 * so factions.json is written. A new Server is started on the same folder, and the reloaded
 * faction is compared with the old one field by field, including each player's faction-chat flag.
 */
package com.melrotia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melrotia.model.Category;
import com.melrotia.model.Faction;
import com.melrotia.model.Race;
import com.melrotia.model.Role;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void enableWritesItsFilesAndStartsItsTimers() {
        File data = new File(folder, "plugins/MelroTia");
        // Enabling alone creates the three YAML files in plugins/MelroTia.
        for (String name : new String[] {"config.yml", "categories.yml", "races.yml"}) {
            assertTrue(new File(data, name).isFile(), name);
        }
        Player ent = found("Alice", "Rivermark", Category.NOBLE_HOUSES, Race.ENTS);
        // One second after founding, the ent's SCALE base value is expected at 1.5.
        server.tick(20);
        assertEquals(1.5, ent.getAttribute(Attribute.SCALE).getBaseValue(), 1e-9);
    }

    @Test
    void factionsSurviveARestart() throws Exception {
        Player alice = found("Alice", "Rivermark", Category.MONKS, Race.HUMAN);
        Player bob = member("Bob", "Rivermark");
        // Bob turns faction chat on so the restart can show the flag is saved per player: on for
        // Bob, off for Alice.
        bob.chat("/faction chat");
        // The lookup uses the lowercase "rivermark", while getName on the reloaded faction returns
        // "Rivermark".
        Faction before = plugin.getFactionManager().getFaction("rivermark");
        before.setHasLeader(false);
        before.setCrownHolder(bob.getUniqueId());
        before.setCrownDropTime(1234);
        before.addCrownHistory(bob.getUniqueId(), Faction.CrownEventType.CROWN_STOLEN);
        // Stopping the server writes factions.json, and the next Server on the same folder reads
        // it back.
        server.stop();
        assertTrue(new File(folder, "plugins/MelroTia/factions.json").isFile());

        server = new Server(folder);
        plugin = (MelroTia) server.enablePlugin();
        // The faction is found through Bob's UUID, which shows membership is restored along with
        // the faction.
        Faction after = plugin.getFactionManager().getPlayerFaction(bob.getUniqueId());
        assertEquals("Rivermark", after.getName());
        assertEquals(alice.getUniqueId(), after.getLeader());
        assertEquals(before.getMembers(), after.getMembers());
        assertEquals(Role.LEADER, after.getRole(alice.getUniqueId()));
        assertEquals(Role.MEMBER, after.getRole(bob.getUniqueId()));
        assertEquals(before.getColor(), after.getColor());
        assertEquals(Category.MONKS, after.getCategory());
        assertFalse(after.isHasLeader());
        assertEquals(bob.getUniqueId(), after.getCrownHolder());
        assertEquals(1234, after.getCrownDropTime());
        assertEquals(before.getCrownHistory(), after.getCrownHistory());
        assertTrue(plugin.getFactionManager().isFactionChatEnabled(bob.getUniqueId()));
        assertFalse(plugin.getFactionManager().isFactionChatEnabled(alice.getUniqueId()));
    }
}
