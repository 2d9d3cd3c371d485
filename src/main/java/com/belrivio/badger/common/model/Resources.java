/*
 * Holds the amounts of the five resource kinds as public int fields, serialized under one-letter
 * keys, and changes them with arithmetic helpers. Most of the mutating helpers call markAll with
 * the matching PlayerDataKey, and only for the fields they actually change; setAmount, normalize
 * and capTotal write without marking. The capped helpers skip any kind whose unlock level is above
 * the given vault level. Arithmetic can leave amounts below zero, and validate rejects that state
 * while normalize clamps it.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.Locale;

public class Resources extends TrackingModel implements RawDataStructure {

    /**
     * Shared instance made by the no-argument constructor, so every amount starts at 0.
     */
    public static final Resources EMPTY = new Resources();

    /**
     * The keys are f, w, s, o and v, with v for silver.
     */
    @SerializedName(value = "f")
    public int food;
    @SerializedName(value = "w")
    public int wood;
    @SerializedName(value = "s")
    public int stone;
    @SerializedName(value = "o")
    public int ore;
    @SerializedName(value = "v")
    public int silver;

    /**
     * Returns refreshTracked() rather than super.clone(), so the copy is a new Resources in which
     * every non-zero amount is carried over and marked.
     */
    @Override
    public Object clone() {
        return refreshTracked();
    }

    public Resources() {
    }

    public Resources(int food, int wood, int stone, int ore, int silver) {
        this.food = food;
        this.wood = wood;
        this.stone = stone;
        this.ore = ore;
        this.silver = silver;
    }

    /**
     * Returns a new instance with only the given kind set, without marking anything. For example,
     * of(ORE, 40) gives ore 40 and every other amount 0.
     */
    public static Resources of(ResourceType resourceType, int amount) {
        Resources result = new Resources();
        switch (resourceType) {
            case FOOD:
                result.food = amount;
                break;
            case WOOD:
                result.wood = amount;
                break;
            case STONE:
                result.stone = amount;
                break;
            case ORE:
                result.ore = amount;
                break;
            case SILVER:
                result.silver = amount;
                break;
        }
        return result;
    }

    @Override
    public String toString() {
        // Locale.ROOT keeps the output independent of the default locale. Food 10 and silver 5
        // print as { F10, W0, S0, O0, V5 }.
        return String.format(Locale.ROOT, "{ F%d, W%d, S%d, O%d, V%d }", food, wood, stone, ore, silver);
    }

    /**
     * Copies each non-zero amount into a fresh instance and calls markAll for its key. Zero
     * amounts stay 0 and are not marked, so only the kinds that hold a value are marked. The
     * source is left unchanged.
     */
    public Resources refreshTracked() {
        Resources result = new Resources();

        if (this.silver != 0) {
            result.silver = this.silver;
            result.markAll(PlayerDataKey.silver);
        }

        if (this.food != 0) {
            result.food = this.food;
            result.markAll(PlayerDataKey.food);
        }

        if (this.wood != 0) {
            result.wood = this.wood;
            result.markAll(PlayerDataKey.wood);
        }

        if (this.stone != 0) {
            result.stone = this.stone;
            result.markAll(PlayerDataKey.stone);
        }

        if (this.ore != 0) {
            result.ore = this.ore;
            result.markAll(PlayerDataKey.ore);
        }

        return result;
    }

    /**
     * A null arg does nothing. Zero fields in arg are skipped, so only kinds that really change
     * are marked, and negative values in arg lower the amount.
     */
    public void add(Resources arg) {
        if (arg != null) {
            if (arg.silver != 0) {
                this.silver += arg.silver;
                this.markAll(PlayerDataKey.silver);
            }

            if (arg.food != 0) {
                this.food += arg.food;
                this.markAll(PlayerDataKey.food);
            }

            if (arg.wood != 0) {
                this.wood += arg.wood;
                this.markAll(PlayerDataKey.wood);
            }

            if (arg.stone != 0) {
                this.stone += arg.stone;
                this.markAll(PlayerDataKey.stone);
            }

            if (arg.ore != 0) {
                this.ore += arg.ore;
                this.markAll(PlayerDataKey.ore);
            }
        }
    }

    /**
     * Works on each non-zero field of arg whose kind has getUnlockLevel() at most vaultLevel: the
     * amount becomes min(current + added, max) and is marked. Locked kinds are left alone and not
     * marked. Because min applies to the sum, food 900 plus 200 with max 1000 gives 1000, and food
     * 1200 plus 50 also drops to 1000.
     */
    public void addCapped(Resources arg, int max, int vaultLevel) {
        if (arg != null) {
            if (arg.silver != 0) {
                if (ResourceType.SILVER.getUnlockLevel() <= vaultLevel) {
                    this.silver = Math.min(this.silver + arg.silver, max);
                    this.markAll(PlayerDataKey.silver);
                }
            }

            if (arg.food != 0) {
                if (ResourceType.FOOD.getUnlockLevel() <= vaultLevel) {
                    this.food = Math.min(this.food + arg.food, max);
                    this.markAll(PlayerDataKey.food);
                }
            }

            if (arg.wood != 0) {
                if (ResourceType.WOOD.getUnlockLevel() <= vaultLevel) {
                    this.wood = Math.min(this.wood + arg.wood, max);
                    this.markAll(PlayerDataKey.wood);
                }
            }

            if (arg.stone != 0) {
                if (ResourceType.STONE.getUnlockLevel() <= vaultLevel) {
                    this.stone = Math.min(this.stone + arg.stone, max);
                    this.markAll(PlayerDataKey.stone);
                }
            }

            if (arg.ore != 0) {
                if (ResourceType.ORE.getUnlockLevel() <= vaultLevel) {
                    this.ore = Math.min(this.ore + arg.ore, max);
                    this.markAll(PlayerDataKey.ore);
                }
            }
        }
    }

    /**
     * Works like add but subtracts, skipping a null arg and zero fields. Nothing here stops an
     * amount from going below zero.
     */
    public void subtract(Resources arg) {
        if (arg != null) {
            if (arg.silver != 0) {
                this.silver -= arg.silver;
                this.markAll(PlayerDataKey.silver);
            }

            if (arg.food != 0) {
                this.food -= arg.food;
                this.markAll(PlayerDataKey.food);
            }

            if (arg.wood != 0) {
                this.wood -= arg.wood;
                this.markAll(PlayerDataKey.wood);
            }

            if (arg.stone != 0) {
                this.stone -= arg.stone;
                this.markAll(PlayerDataKey.stone);
            }

            if (arg.ore != 0) {
                this.ore -= arg.ore;
                this.markAll(PlayerDataKey.ore);
            }
        }
    }

    /**
     * For each kind with a non-zero amount in arg, subtracts BadgerUtils.scaleCeil(amount, (100 -
     * protection) * loss, 100), floors the result at 0 and marks it. arg is read without a null
     * check, so it must not be null. With protection 30 and loss 50, the factor passed is 70 * 50
     * = 3500 against a divisor of 100.
     */
    public void applyLoss(ResourceBundle arg, int loss, int protection) {
        if (arg.silver != 0) {
            this.silver = Math.max(0, this.silver - BadgerUtils.scaleCeil(arg.silver, (100 - protection) * loss, 100));
            this.markAll(PlayerDataKey.silver);
        }

        if (arg.food != 0) {
            this.food = Math.max(0, this.food - BadgerUtils.scaleCeil(arg.food, (100 - protection) * loss, 100));
            this.markAll(PlayerDataKey.food);
        }

        if (arg.wood != 0) {
            this.wood = Math.max(0, this.wood - BadgerUtils.scaleCeil(arg.wood, (100 - protection) * loss, 100));
            this.markAll(PlayerDataKey.wood);
        }

        if (arg.stone != 0) {
            this.stone = Math.max(0, this.stone - BadgerUtils.scaleCeil(arg.stone, (100 - protection) * loss, 100));
            this.markAll(PlayerDataKey.stone);
        }

        if (arg.ore != 0) {
            this.ore = Math.max(0, this.ore - BadgerUtils.scaleCeil(arg.ore, (100 - protection) * loss, 100));
            this.markAll(PlayerDataKey.ore);
        }
    }

    /**
     * Only food, wood, stone and ore gain here, because arg.silver is never read. Unlike
     * applyLoss, the divisor is 200 and the result has no lower bound. With protection 20 and gain
     * 50, the factor is 80 * 50 = 4000 against 200.
     */
    public void applyGain(ResourceBundle arg, int gain, int protection) {
        if (arg.food != 0) {
            this.food += BadgerUtils.scaleCeil(arg.food, (100 - protection) * gain, 200);
            this.markAll(PlayerDataKey.food);
        }

        if (arg.wood != 0) {
            this.wood += BadgerUtils.scaleCeil(arg.wood, (100 - protection) * gain, 200);
            this.markAll(PlayerDataKey.wood);
        }

        if (arg.stone != 0) {
            this.stone += BadgerUtils.scaleCeil(arg.stone, (100 - protection) * gain, 200);
            this.markAll(PlayerDataKey.stone);
        }

        if (arg.ore != 0) {
            this.ore += BadgerUtils.scaleCeil(arg.ore, (100 - protection) * gain, 200);
            this.markAll(PlayerDataKey.ore);
        }
    }

    /**
     * Plain int sum in which negative amounts lower the total; getTotalAmount returns the same
     * sum.
     */
    public int getTotal() {
        return silver + food + wood + stone + ore;
    }

    /**
     * Zero is allowed. Any single negative amount throws the exception built by
     * GENERAL_OUT_OF_RANGE, and no field is changed.
     */
    public void validate() {
        if (this.silver < 0 || this.food < 0 || this.wood < 0 || this.stone < 0 || this.ore < 0) {
            throw ErrorCode.GENERAL_OUT_OF_RANGE.toException();
        }
    }

    /** Negative amounts become 0. */
    public void normalize() {
        // Unlike add and subtract, these writes do not call markAll.
        silver = Math.max(silver, 0);
        food = Math.max(food, 0);
        wood = Math.max(wood, 0);
        stone = Math.max(stone, 0);
        ore = Math.max(ore, 0);
    }

    /**
     * Lowers the largest amounts first until the sum is at most maxTotal, and makes no markAll
     * calls. A maxTotal of 0 sets every amount to 0.
     */
    public void capTotal(int maxTotal) {
        if (maxTotal == 0) {
            this.silver = this.food = this.wood = this.stone = this.ore = 0;
        } else {
            // Each amount is first capped on its own, which also bounds the excess that the loop
            // has to trim.
            this.silver = Math.min(this.silver, maxTotal);
            this.food = Math.min(this.food, maxTotal);
            this.wood = Math.min(this.wood, maxTotal);
            this.stone = Math.min(this.stone, maxTotal);
            this.ore = Math.min(this.ore, maxTotal);

            // trim the largest amounts until the total fits into maxTotal
            int total = getTotal();
            int excess = total - maxTotal;
            if (excess > 0) {
                // The copy keeps the order silver, food, wood, stone, ore, and that order decides
                // which amounts lose an extra unit when the excess does not split evenly.
                int[] refs = new int[]{this.silver, this.food, this.wood, this.stone, this.ore};
                while (excess > 0) {
                    // Each pass finds the largest value, how many amounts share it and the next
                    // lower distinct value. Only positive values count, because all three trackers
                    // start at 0.
                    int maxRef = 0;
                    int nextRef = 0;
                    int refCount = 0;
                    for (int i = 0; i < refs.length; i++) {
                        if (refs[i] > maxRef) {
                            nextRef = maxRef;
                            maxRef = refs[i];
                            refCount = 1;
                        } else if (refs[i] == maxRef) {
                            refCount++;
                        } else if (refs[i] > nextRef) {
                            nextRef = refs[i];
                        }
                    }

                    // If flattening every largest amount down to the next value still leaves
                    // excess, it does so and loops. Otherwise it takes excess / refCount from each
                    // largest amount, plus one more from the first excess % refCount of them, and
                    // that ends the loop. Example: silver 50, food 30 and wood 30 with maxTotal 80
                    // give an excess of 30. The first pass lowers silver to 30, leaving 10. The
                    // second takes 3 from each and 1 more from silver, giving 26, 27 and 27.
                    if ((maxRef - nextRef) * refCount <= excess) {
                        excess -= (maxRef - nextRef) * refCount;
                        for (int i = 0; i < refs.length; i++) {
                            if (refs[i] == maxRef) {
                                refs[i] = nextRef;
                            }
                        }
                    } else {
                        int decrement = excess / refCount;
                        excess %= refCount;
                        for (int i = 0; i < refs.length; i++) {
                            if (refs[i] == maxRef) {
                                refs[i] -= decrement;
                                if (excess > 0) {
                                    excess--;
                                    refs[i]--;
                                }
                            }
                        }
                    }
                }

                this.silver = refs[0];
                this.food = refs[1];
                this.wood = refs[2];
                this.stone = refs[3];
                this.ore = refs[4];
            }
        }
    }

    /**
     * Returns 0 for a kind that the switch does not handle.
     */
    public int getAmount(ResourceType resourceType) {
        int result = 0;
        switch (resourceType) {
            case FOOD:
                result = this.food;
                break;
            case WOOD:
                result = this.wood;
                break;
            case STONE:
                result = this.stone;
                break;
            case ORE:
                result = this.ore;
                break;
            case SILVER:
                result = this.silver;
                break;
        }
        return result;
    }

    /**
     * Writes the amount directly, without the markAll call that addAmount makes.
     */
    public void setAmount(ResourceType resourceType, int amount) {
        switch (resourceType) {
            case FOOD:
                this.food = amount;
                break;
            case WOOD:
                this.wood = amount;
                break;
            case STONE:
                this.stone = amount;
                break;
            case ORE:
                this.ore = amount;
                break;
            case SILVER:
                this.silver = amount;
                break;
        }
    }

    /**
     * Marks the kind even when amount is 0, unlike add, which skips zero fields.
     */
    public void addAmount(ResourceType resourceType, int amount) {
        switch (resourceType) {
            case FOOD:
                this.food += amount;
                markAll(PlayerDataKey.food);
                break;
            case WOOD:
                this.wood += amount;
                markAll(PlayerDataKey.wood);
                break;
            case STONE:
                this.stone += amount;
                markAll(PlayerDataKey.stone);
                break;
            case ORE:
                this.ore += amount;
                markAll(PlayerDataKey.ore);
                break;
            case SILVER:
                this.silver += amount;
                markAll(PlayerDataKey.silver);
                break;
        }
    }

    /**
     * A locked kind is neither changed nor marked. Otherwise the amount becomes min(current +
     * amount, max), so here too an amount above max is pulled down to max.
     */
    public void addAmountCapped(ResourceType resourceType, int amount, int max, int vaultLevel) {
        if (resourceType.getUnlockLevel() <= vaultLevel) {
            switch (resourceType) {
                case FOOD:
                    this.food = Math.min(this.food + amount, max);
                    markAll(PlayerDataKey.food);
                    break;
                case WOOD:
                    this.wood = Math.min(this.wood + amount, max);
                    markAll(PlayerDataKey.wood);
                    break;
                case STONE:
                    this.stone = Math.min(this.stone + amount, max);
                    markAll(PlayerDataKey.stone);
                    break;
                case ORE:
                    this.ore = Math.min(this.ore + amount, max);
                    markAll(PlayerDataKey.ore);
                    break;
                case SILVER:
                    this.silver = Math.min(this.silver + amount, max);
                    markAll(PlayerDataKey.silver);
                    break;
            }
        }
    }

    /**
     * Uses the lower-case enum name, except that ore maps to iron and silver to coin. FOOD gives
     * images_ext/icon/mark_food.png, and ORE gives mark_iron.png.
     */
    public static String getIconPath(ResourceType resourceType) {
        String suffix = resourceType.name().toLowerCase();
        switch (resourceType) {
            case ORE:
                suffix = "iron";
                break;
            case SILVER:
                suffix = "coin";
                break;
        }
        return String.format("images_ext/icon/mark_%s.png", suffix);
    }

    public int getTotalAmount() {
        return this.silver + this.food + this.wood + this.stone + this.ore;
    }
}
