/*
 * Checks that each of the 20 achievements has translated name, description and rarity texts and a
 * texture file among the resources.
 */
package com.galbedor.client

import com.galbedor.client.achievements.AchievementList
import net.minecraft.class_2561
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Test

class ResourcesTest {
    init {
        TestGame.client
    }

    @Test
    fun everyAchievementHasItsTextsAndTexture() {
        assertEquals(20, AchievementList.all.size)
        for (achievement in AchievementList.all) {
            for (key in listOf(achievement.nameKey, achievement.descKey, achievement.rarity.displayKey)) {
                // An untranslated key shows as itself, so equal strings mean a missing
                // translation.
                assertNotEquals(key, class_2561.method_43471(key).string)
            }
            // An id a:b/c.png becomes the resource path assets/a/b/c.png.
            val path = "assets/" + achievement.texture.toString().replace(':', '/')
            assertNotNull(javaClass.classLoader.getResource(path), path)
        }
    }
}
