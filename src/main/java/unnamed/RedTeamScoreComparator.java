/*
 * Orders players by points, highest first, by subtracting one score from the other; the dialog
 * passed to the constructor is not kept.
 */
package unnamed;

import java.util.Comparator;

class RedTeamScoreComparator implements Comparator<Player> {
    RedTeamScoreComparator(RoundOverDialog roundOverDialog) {
    }

    public int compareByScoreDesc(Player o1, Player o2) {
		return o2.getPoints() - o1.getPoints();
	}

	@Override
	public int compare(Player o1, Player o2) {
		return compareByScoreDesc(o1, o2);
	}
}
