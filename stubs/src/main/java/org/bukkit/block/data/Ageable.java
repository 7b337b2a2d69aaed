// Stand-in for Paper's API: block data with an age, such as a crop's.
package org.bukkit.block.data;

public interface Ageable extends BlockData {
    int getAge();

    void setAge(int age);

    int getMaximumAge();
}
