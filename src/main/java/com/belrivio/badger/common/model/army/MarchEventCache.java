/*
 * Keeps a list of march events that have not yet ended, and a running added counter, both guarded
 * by one read/write lock. add trims events from the front before appending, which relies on the
 * list being ordered by end time. copyInto merges the events into a caller's map, keeping for each
 * id the event with the later start time.
 */
package com.belrivio.badger.common.model.army;

import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MarchEventCache
{
   private Lock readLock, writeLock;
   private ArrayList<MarchEvent> events = new ArrayList<>();
   private int addedCount;

   public MarchEventCache()
   {
      ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
      readLock = lock.readLock();
      writeLock = lock.writeLock();
   }

   /**
    * Finds the first event that ends after serverTime and removes everything before it, or clears
    * the list when none does; every event after that point is kept. Callers must hold writeLock.
    */
   private void trimBefore(int serverTime)
   {
      for (int i = 0; i < events.size(); i++)
      {
         if (serverTime < events.get(i).getEndTime())
         {
            BadgerUtils.removeRange(events, 0, i);
            return;
         }
      }
      events.clear();
   }

   public void copyInto(Map<Long, MarchEvent> map)
   {
      readLock.lock();
      try
      {
         for (MarchEvent event : events)
         {
            MarchEvent existing = map.get(event.getId());
            // On equal start times, the entry already in the map is kept.
            if (existing == null || existing.getStartTime() < event.getStartTime())
               map.put(event.getId(), event);
         }
      } finally
      {
         readLock.unlock();
      }
   }

   public void add(MarchEvent event, int serverTime)
   {
      writeLock.lock();
      try
      {
         // Counts every call, including events dropped for having already ended.
         addedCount++;
         trimBefore(serverTime);
         if (serverTime < event.getEndTime()) events.add(event);
      } finally
      {
         writeLock.unlock();
      }
   }

   public int getAddedCount()
   {
      readLock.lock();
      try
      {
         return addedCount;
      } finally
      {
         readLock.unlock();
      }
   }

   public void addCount(int value)
   {
      writeLock.lock();
      try
      {
         addedCount += value;
      } finally
      {
         writeLock.unlock();
      }
   }

   /** The count the server holds for the region replaces the local one. */
   public void setValue(int value)
   {
      writeLock.lock();
      try
      {
         addedCount = value;
      } finally
      {
         writeLock.unlock();
      }
   }
}
