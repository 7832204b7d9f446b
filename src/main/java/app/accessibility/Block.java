/*
 * Holds five values for a BlockRule: a millisecond time, a severity flag and three integer counts.
 * equals, hashCode and toString all use the same five fields, so two Blocks built from equal
 * values act as the same key in hashed collections.
 */
package app.accessibility;

public final class Block implements BlockRule {
    public final int compulsivenessLevel;
    public final boolean isSevere;
    public final int penaltyMinutes;
    public final int totalBanMinutes;
    public final long untilMillis;

    public Block(long untilMillis, boolean isSevere, int penaltyMinutes, int compulsivenessLevel, int totalBanMinutes) {
        this.untilMillis = untilMillis;
        this.isSevere = isSevere;
        this.penaltyMinutes = penaltyMinutes;
        this.compulsivenessLevel = compulsivenessLevel;
        this.totalBanMinutes = totalBanMinutes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Block)) {
            return false;
        }
        Block block = (Block) obj;
        // A difference in any one of the five fields makes the two Blocks unequal, even if the
        // other four match.
        if (this.untilMillis != block.untilMillis || this.isSevere != block.isSevere || this.penaltyMinutes != block.penaltyMinutes || this.compulsivenessLevel != block.compulsivenessLevel || this.totalBanMinutes != block.totalBanMinutes) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the field hashes with the usual multiplier of 31, starting from untilMillis.
        // Equal Blocks therefore always get the same hash, which keeps it consistent with equals.
        return Integer.hashCode(this.totalBanMinutes) + ((Integer.hashCode(this.compulsivenessLevel) + ((Integer.hashCode(this.penaltyMinutes) + ((Boolean.hashCode(this.isSevere) + (Long.hashCode(this.untilMillis) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Block(untilMillis=" + this.untilMillis + ", isSevere=" + this.isSevere + ", penaltyMinutes=" + this.penaltyMinutes + ", compulsivenessLevel=" + this.compulsivenessLevel + ", totalBanMinutes=" + this.totalBanMinutes + ")";
    }
}
