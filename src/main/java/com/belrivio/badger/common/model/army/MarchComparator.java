/*
 * Orders marches by end time, breaking ties by start time and then by id, so distinct marches
 * compare equal only when all three match; both arguments are cast to March.
 */
package com.belrivio.badger.common.model.army;

import java.util.Comparator;

final class MarchComparator implements Comparator
{
   public int compare(Object o1, Object o2)
   {
      return compareMarch((March) o1, (March) o2);
   }

   public int compareMarch(March m1, March m2)
   {
      int cmp = Integer.compare(m1.getEndTime(), m2.getEndTime());
      if (cmp == 0)
      {
         cmp = Integer.compare(m1.getStartTime(), m2.getStartTime());
         if (cmp == 0)
         {
            cmp = Long.compare(m1.getId(), m2.getId());
         }
      }
      return cmp;
   }
}
