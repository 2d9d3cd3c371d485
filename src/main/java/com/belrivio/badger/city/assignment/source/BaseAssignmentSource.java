/*
 * Shared base for sources that produce a counted quantity: stores how many remain, is finished at
 * zero or below, and grants no time bonus by default.
 */
package com.belrivio.badger.city.assignment.source;

import com.belrivio.badger.army.data.ArmyUnitData;

public abstract class BaseAssignmentSource implements AssignmentSource {
    protected int remaining;

    public void setRemaining(int remaining){
        this.remaining = remaining;
    }

    public int getTimeBonus(ArmyUnitData capableUnits) {return 0;}

    public boolean isFinished(){
        return remaining <= 0;
    }
}
