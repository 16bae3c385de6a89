package com.nortaza.dailyfantasyshared.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Whether the promo banner with this local resource id is still to be shown.
 */
@Entity(tableName = "promoBannerShownEntity")
public class PromoBannerShownEntity {
    @PrimaryKey
    public int LocalResourceId;
    public boolean Visible;
}
