/*
 * Checks that a player can take a merchant deal's resources without passing the city's storage
 * cap, throwing an error-code exception otherwise.
 */
package com.belrivio.badger.common.model.merchant;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.player.PlayerState;

public class DealValidator {

    public static void validateDeal(PlayerState player, MerchantDeal deal) {
        if (player == null) {
            throw ErrorCode.CITY_GENERAL.toException();
        }

        if (deal == null) {
            throw ErrorCode.QUEST_NOT_FOUND.toException();
        }

        // Deals with a zero resource total skip the capacity check.
        if (deal.hasResources()) {
            int remaining = 0;
            int cost = 0;
            remaining = player.getCity().getMaxResourceAmount();
            // Only the first positive resource in food, wood, stone, ore, silver order is checked,
            // the same one MerchantDeal.getResources keeps.
            if (deal.getResources().food > 0) {
                remaining -= player.getInventory().getResource(ResourceType.FOOD);
                cost = deal.getResources().food;
            } else if (deal.getResources().wood > 0) {
                remaining -= player.getInventory().getResource(ResourceType.WOOD);
                cost = deal.getResources().wood;
            } else if (deal.getResources().stone > 0) {
                remaining -= player.getInventory().getResource(ResourceType.STONE);
                cost = deal.getResources().stone;
            } else if (deal.getResources().ore > 0) {
                remaining -= player.getInventory().getResource(ResourceType.ORE);
                cost = deal.getResources().ore;
            } else if (deal.getResources().silver > 0) {
                remaining -= player.getInventory().getResource(ResourceType.SILVER);
                cost = deal.getResources().silver;
            }
            // Example: cap 1000, food held 800, deal food 300 leaves remaining 200, below 300, so
            // it throws.
            if (cost > remaining) {
                throw ErrorCode.GENERAL_OVERFLOW_RESOURCE.toException();
            }

        }
    }

}
