/*
 * Immutable carrier of ad request and response values that Android can parcel. The constructor
 * copies each argument into a final field and turns the mediationShow and atmStrings lists into
 * non-null read-only views. writeToParcel then writes the fields in ascending field-id order
 * inside one object header, opened and closed through Log2. Fixed-size values are written as a
 * field header followed by the raw value, while strings, bundles, parcelables and lists go through
 * matching Log2 helpers that take the field id. Reading back is handled by the ParcelCreator
 * assigned to CREATOR.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdResponseParcel extends ParcelableBase {

    /**
     * Android looks this field up by the exact name CREATOR when unparcelling, so it must keep
     * that name; whatever reads the parcel has to use the same field ids as writeToParcel.
     */
    public static final Parcelable.Creator<AdResponseParcel> CREATOR =
            new ParcelCreator(21);

    /**
     * Written first, as field 1 with a 4-byte header.
     */
    public final int versionCode;

    public final Bundle extras;
    public final RequestData request;
    public final AdConfig adConfig;
    public final String adUnit;
    public final ApplicationInfo applicationInfo;
    public final PackageInfo packageInfo;
    public final String primaryText;
    public final String secondaryText;
    public final String tertiaryText;
    public final AdSizeData adSize;
    public final Bundle options;
    public final int count;
    /**
     * Stored as passed, unlike mediationShow and atmStrings, so it can be null and later changes
     * to the caller's list are visible here.
     */
    public final List keyValues;
    public final Bundle metadata;
    public final boolean prefetch;
    public final int width;
    public final int min;
    public final float ratio;
    public final String orientation;
    public final long expireTime;
    public final String mediationAddition;
    /**
     * Never null: a null argument becomes the shared empty list, otherwise a read-only view of the
     * caller's list, which still reflects the caller's later changes.
     */
    public final List atmStrings;
    public final String description;
    public final TargetingData targeting;
    public final List mediationShow;
    public final long impressionId;
    public final String loadAdValue;
    public final float verticalBias;
    public final int viewCount;
    public final int previewCardHeight;
    public final boolean previewDescription;
    public final String positionId;
    public final boolean isPlay;
    public final String positionIdType;
    public final boolean disableLink;
    public final int minimumPlayTime;
    public final Bundle mediationRequest;
    public final String redirectUrl;
    public final AdSizeInfo adSizeInfo;
    public final boolean alwaysFullAd;
    public final Bundle bannerInfo;
    public final String creativeType;
    public final String eventType;
    public final String failedReason;

    public final boolean ghapidStatus;

    /**
     * Serialized by hand as ints, so each element must be a non-null Integer or writeToParcel
     * throws.
     */
    public final List genderStatus;

    public final String variant;
    public final List pointsHistory;
    public final int tappingPoints;
    public final boolean isAppInstalled;
    public final boolean isTest;
    public final boolean remedyRetried;

    public final ArrayList behaviorList;

    public final String totalUsage;

    public final ExtensionData extension;

    public final String surrogatePrefix;

    public final Bundle additionalData;

    /**
     * Parameter order does not follow field order: isPlay comes before viewCount here but is
     * declared after positionId, so callers must follow this list, not the fields.
     */
    public AdResponseParcel(int versionCode, Bundle extras, RequestData request, AdConfig adConfig, String adUnit, ApplicationInfo applicationInfo, PackageInfo packageInfo, String primaryText, String secondaryText, String tertiaryText, AdSizeData adSize, Bundle options, int count,
                            ArrayList keyValues, Bundle metadata, boolean prefetch, int width, int min, float ratio, String orientation, long expireTime, String mediationAddition,
                            ArrayList atmStrings, String description, TargetingData targeting, ArrayList mediationShow, long impressionId, String loadAdValue, float verticalBias, boolean isPlay, int viewCount, int previewCardHeight,
                            boolean previewDescription, String positionId, String positionIdType, boolean disableLink, int minimumPlayTime, Bundle mediationRequest, String redirectUrl, AdSizeInfo adSizeInfo, boolean alwaysFullAd,
                            Bundle bannerInfo, String creativeType, String eventType, String failedReason, boolean ghapidStatus, ArrayList genderStatus, String variant,
                            ArrayList pointsHistory, int tappingPoints, boolean isAppInstalled, boolean isTest, boolean remedyRetried, ArrayList behaviorList,
                            String totalUsage, ExtensionData extension, String surrogatePrefix, Bundle additionalData) {
        this.versionCode = versionCode;
        this.extras = extras;
        this.request = request;
        this.adConfig = adConfig;
        this.adUnit = adUnit;
        this.applicationInfo = applicationInfo;
        this.packageInfo = packageInfo;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.adSize = adSize;
        this.options = options;
        this.count = count;
        this.keyValues = keyValues;
        // Collections.EMPTY_LIST is a single immutable instance, so a missing list costs no
        // allocation and readers of the field never need a null check.
        if (mediationShow == null) {
            this.mediationShow = Collections.EMPTY_LIST;
        } else {
            this.mediationShow = Collections.unmodifiableList(mediationShow);
        }
        this.metadata = metadata;
        this.prefetch = prefetch;
        this.width = width;
        this.min = min;
        this.ratio = ratio;
        this.orientation = orientation;
        this.expireTime = expireTime;
        this.mediationAddition = mediationAddition;
        if (atmStrings == null) {
            this.atmStrings = Collections.EMPTY_LIST;
        } else {
            this.atmStrings = Collections.unmodifiableList(atmStrings);
        }
        this.description = description;
        this.targeting = targeting;
        this.impressionId = impressionId;
        this.loadAdValue = loadAdValue;
        this.verticalBias = verticalBias;
        this.isPlay = isPlay;
        this.viewCount = viewCount;
        this.previewCardHeight = previewCardHeight;
        this.previewDescription = previewDescription;
        this.positionId = positionId;
        this.positionIdType = positionIdType;
        this.disableLink = disableLink;
        this.minimumPlayTime = minimumPlayTime;
        this.mediationRequest = mediationRequest;
        this.redirectUrl = redirectUrl;
        this.adSizeInfo = adSizeInfo;
        this.alwaysFullAd = alwaysFullAd;
        this.bannerInfo = bannerInfo;
        this.creativeType = creativeType;
        this.eventType = eventType;
        this.failedReason = failedReason;
        this.ghapidStatus = ghapidStatus;
        this.genderStatus = genderStatus;
        this.variant = variant;
        this.pointsHistory = pointsHistory;
        this.tappingPoints = tappingPoints;
        this.isAppInstalled = isAppInstalled;
        this.isTest = isTest;
        this.remedyRetried = remedyRetried;
        this.behaviorList = behaviorList;
        this.totalUsage = totalUsage;
        this.extension = extension;
        this.surrogatePrefix = surrogatePrefix;
        this.additionalData = additionalData;
    }

    /**
     * The flags value i is passed on to each writeParcelable call. Field ids are not consecutive:
     * 17, 22 to 24, 32, 38 and 62 are never written, so a reader has to match values by id, not by
     * position.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned here is handed to finishObjectHeader after the last field, closing
        // the object; every write must happen between the two calls.
        int beginObjectHeader = Log2.beginObjectHeader(parcel, 20293);
        // Fixed-size values are written as a header carrying the field id and byte width, 4 for
        // int, float and boolean, then the raw value.
        Log2.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        // writeBundle takes the field id first and the parcel last, the reverse of writeString and
        // writeParcelable.
        Log2.writeBundle(2, this.extras, parcel);
        Log2.writeParcelable(parcel, 3, this.request, i);
        Log2.writeParcelable(parcel, 4, this.adConfig, i);
        Log2.writeString(parcel, 5, this.adUnit);
        Log2.writeParcelable(parcel, 6, this.applicationInfo, i);
        Log2.writeParcelable(parcel, 7, this.packageInfo, i);
        Log2.writeString(parcel, 8, this.primaryText);
        Log2.writeString(parcel, 9, this.secondaryText);
        Log2.writeString(parcel, 10, this.tertiaryText);
        Log2.writeParcelable(parcel, 11, this.adSize, i);
        Log2.writeBundle(12, this.options, parcel);
        Log2.writeFieldHeader(parcel, 13, 4);
        parcel.writeInt(this.count);
        Log2.writeTypedList(parcel, this.keyValues, 14);
        Log2.writeBundle(15, this.metadata, parcel);
        Log2.writeFieldHeader(parcel, 16, 4);
        // Booleans travel as an int, 1 for true and 0 for false, under a 4-byte header.
        parcel.writeInt(this.prefetch ? 1 : 0);
        Log2.writeFieldHeader(parcel, 18, 4);
        parcel.writeInt(this.width);
        Log2.writeFieldHeader(parcel, 19, 4);
        parcel.writeInt(this.min);
        Log2.writeFieldHeader(parcel, 20, 4);
        parcel.writeFloat(this.ratio);
        Log2.writeString(parcel, 21, this.orientation);
        // Longs use an 8-byte header.
        Log2.writeFieldHeader(parcel, 25, 8);
        parcel.writeLong(this.expireTime);
        Log2.writeString(parcel, 26, this.mediationAddition);
        Log2.writeTypedList(parcel, this.atmStrings, 27);
        Log2.writeString(parcel, 28, this.description);
        Log2.writeParcelable(parcel, 29, this.targeting, i);
        Log2.writeTypedList(parcel, this.mediationShow, 30);
        Log2.writeFieldHeader(parcel, 31, 8);
        parcel.writeLong(this.impressionId);
        Log2.writeString(parcel, 33, this.loadAdValue);
        Log2.writeFieldHeader(parcel, 34, 4);
        parcel.writeFloat(this.verticalBias);
        Log2.writeFieldHeader(parcel, 35, 4);
        parcel.writeInt(this.viewCount);
        Log2.writeFieldHeader(parcel, 36, 4);
        parcel.writeInt(this.previewCardHeight);
        Log2.writeFieldHeader(parcel, 37, 4);
        parcel.writeInt(this.previewDescription ? 1 : 0);
        Log2.writeString(parcel, 39, this.positionId);
        Log2.writeFieldHeader(parcel, 40, 4);
        // isPlay is written as field 40, after positionId, even though it sits earlier in the
        // constructor.
        parcel.writeInt(this.isPlay ? 1 : 0);
        Log2.writeString(parcel, 41, this.positionIdType);
        Log2.writeFieldHeader(parcel, 42, 4);
        parcel.writeInt(this.disableLink ? 1 : 0);
        Log2.writeFieldHeader(parcel, 43, 4);
        parcel.writeInt(this.minimumPlayTime);
        Log2.writeBundle(44, this.mediationRequest, parcel);
        Log2.writeString(parcel, 45, this.redirectUrl);
        Log2.writeParcelable(parcel, 46, this.adSizeInfo, i);
        Log2.writeFieldHeader(parcel, 47, 4);
        parcel.writeInt(this.alwaysFullAd ? 1 : 0);
        Log2.writeBundle(48, this.bannerInfo, parcel);
        Log2.writeString(parcel, 49, this.creativeType);
        Log2.writeString(parcel, 50, this.eventType);
        Log2.writeString(parcel, 51, this.failedReason);
        Log2.writeFieldHeader(parcel, 52, 4);
        parcel.writeInt(this.ghapidStatus ? 1 : 0);
        // genderStatus is written inline: when null, field 53 is left out entirely; otherwise a
        // nested header for id 53 wraps the element count and then each value, so [2, 5] writes 2,
        // 2, 5.
        List list = this.genderStatus;
        if (list != null) {
            int beginObjectHeader2 = Log2.beginObjectHeader(parcel, 53);
            int size = list.size();
            parcel.writeInt(size);
            for (int i2 = 0; i2 < size; i2++) {
                parcel.writeInt(((Integer) list.get(i2)).intValue());
            }
            // Closes the nested header before the next field starts.
            Log2.finishObjectHeader(parcel, beginObjectHeader2);
        }
        Log2.writeString(parcel, 54, this.variant);
        // pointsHistory and behaviorList go through writeTypedList as stored, without the
        // constructor's null substitution.
        Log2.writeTypedList(parcel, this.pointsHistory, 55);
        Log2.writeFieldHeader(parcel, 56, 4);
        parcel.writeInt(this.tappingPoints);
        Log2.writeFieldHeader(parcel, 57, 4);
        parcel.writeInt(this.isAppInstalled ? 1 : 0);
        Log2.writeFieldHeader(parcel, 58, 4);
        parcel.writeInt(this.isTest ? 1 : 0);
        Log2.writeFieldHeader(parcel, 59, 4);
        parcel.writeInt(this.remedyRetried ? 1 : 0);
        Log2.writeTypedList(parcel, this.behaviorList, 60);
        Log2.writeString(parcel, 61, this.totalUsage);
        Log2.writeParcelable(parcel, 63, this.extension, i);
        Log2.writeString(parcel, 64, this.surrogatePrefix);
        Log2.writeBundle(65, this.additionalData, parcel);
        // Closes the outer header opened at the start; writes after this would fall outside the
        // object.
        Log2.finishObjectHeader(parcel, beginObjectHeader);
    }
}
