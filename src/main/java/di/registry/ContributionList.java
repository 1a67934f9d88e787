/*
 * Collects contributions into a list. Mode 1 presizes the list for nine entries; any other mode
 * uses the default capacity.
 */
package di.registry;

import java.util.ArrayList;

public final class ContributionList {

    public final ArrayList contributions;

    public ContributionList(int mode) {
        switch (mode) {
            case 1:
                contributions = new ArrayList(9);
                break;
            default:
                contributions = new ArrayList();
                break;
        }
    }

    public void addContribution(Object obj) {
        // Null is rejected with a NullPointerException before the add, so addContribution never
        // adds null.
        if (obj == null) {
            throw new NullPointerException("Set contributions cannot be null");
        }
        this.contributions.add(obj);
    }

}
