/*
 * Holds two lists of Puunit, one named puunit and one named areas; both are stored and returned as
 * given and stay null until set.
 */
package com.renronix.helper.outside.entity.fee;

import java.util.List;

public class PunitPk {
    private List<Puunit> puunit;
    private List<Puunit> areas;

    public List<Puunit> getPuunit() {
        return puunit;
    }

    public void setPuunit(List<Puunit> puunit) {
        this.puunit = puunit;
    }

    public List<Puunit> getAreas() {
        return areas;
    }

    public void setAreas(List<Puunit> areas) {
        this.areas = areas;
    }
}
