/*
 * Parcels the three legal documents one after another in a fixed order, and reading must follow
 * that same order.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The legal documents the user agrees to; each may be missing.
 */
public class Legal implements Parcelable {

    private LegalDocument termsConditions;
    private LegalDocument privacyPolicy;
    private LegalDocument onboarding;

    /**
     * Public no-argument constructor, so an instance can start empty as it does in Configuration.
     */
    public Legal() {
    }

    private Legal(Parcel in) {
        // The LegalDocument class loader lets readParcelable find that class's CREATOR. The reads
        // follow the order of the writes below, so reordering either side would swap the
        // documents.
        ClassLoader loader = LegalDocument.class.getClassLoader();
        termsConditions = in.readParcelable(loader);
        privacyPolicy = in.readParcelable(loader);
        onboarding = in.readParcelable(loader);
    }

    public LegalDocument getTermsConditions() {
        return termsConditions;
    }

    public LegalDocument getPrivacyPolicy() {
        return privacyPolicy;
    }

    public LegalDocument getOnboarding() {
        return onboarding;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null document is written as a null marker and read back as null.
        dest.writeParcelable(termsConditions, flags);
        dest.writeParcelable(privacyPolicy, flags);
        dest.writeParcelable(onboarding, flags);
    }

    public static final Creator<Legal> CREATOR = new Creator<Legal>() {
        @Override
        public Legal createFromParcel(Parcel in) {
            return new Legal(in);
        }

        @Override
        public Legal[] newArray(int size) {
            return new Legal[size];
        }
    };
}
