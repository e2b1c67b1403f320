/*
 * AddressInfo holds a fixed set of address parts that cannot change once built. Builder collects
 * the parts through chained setters, and build() joins some of them into one address string. It
 * then passes itself to the constructor, which copies every field. The static getters read the
 * same fields straight from a Builder.
 */
package com.baidu.location;

/**
 * 
 *this class is about country town address etc
 */
public final class AddressInfo {
    public final String country;
    public final String province;
    public final String city;
    public final String district;
    public final String town;
    public final String street;
    public final String streetNumber;
    public final String poi;
    /**
     * filled in by build() from the other parts; it keeps its earlier value when every joined part
     * is null.
     */
    public final String address;
    public final String adcode;
    public final String landmark;
    /**
     * 
     * copies all parts from the given builder
     * 
     */
    public AddressInfo(Builder builder) {
        // assigns references only, so setting a builder field to a new value later does not change
        // this instance.
        this.country = builder.country;
        this.province = builder.province;
        this.city = builder.city;
        this.district = builder.district;
        this.town = builder.town;
        this.street = builder.street;
        this.streetNumber = builder.streetNumber;
        this.poi = builder.poi;
        this.address = builder.address;
        this.adcode = builder.adcode;
        this.landmark = builder.landmark;
    }
    /**
     * build an address info
     */
    public static class Builder {

        /**
         * null means the part is unknown; build() skips null parts when it joins the address.
         */
        public String country = null;
        public String province = null;
        public String city = null;
        public String district = null;
        public String town = null;
        public String street = null;
        public String streetNumber = null;
        public String poi = null;
        public String address = null;
        public String adcode = null;
        public String landmark = null;

        /**
         * each with method stores its value and returns the same builder, so calls can be chained.
         */
        public Builder withCountry(String country) {
            this.country = country;
            return this;
        }
        public Builder withProvince(String province) {
            this.province = province;
            return this;
        }
        public Builder withCity(String city) {
            this.city = city;
            return this;
        }
        public Builder withDistrict(String district) {
            this.district = district;
            return this;
        }
        public Builder withTown(String town) {
            this.town = town;
            return this;
        }
        public Builder withStreet(String street) {
            this.street = street;
            return this;
        }
        public Builder withStreetNumber(String streetNumber) {
            this.streetNumber = streetNumber;
            return this;
        }
        public Builder withPoi(String poi) {
            this.poi = poi;
            return this;
        }
        public Builder withLandmark(String landmark) {
            this.landmark = landmark;
            return this;
        }
        public Builder withAdcode(String adcode) {
            this.adcode = adcode;
            return this;
        }

        /**
         * joins the parts into the full address, skipping a district equal to the city
         * and a street equal to the district
         */
        public AddressInfo build() {
            // parts are joined with no separators, in the order country, city, district, street,
            // landmark, streetNumber, poi. province, town and adcode are never part of the joined
            // address.
            StringBuffer temp=new StringBuffer();
            if(null != country) temp.append(country);
            if(null != city) temp.append(city);
            // district is added only when city is also non-null and differs from it. For example,
            // city "A" with district "A" gives "A" once, and a district with a null city is
            // dropped.
            if(null != city &&null !=district &&!city.equals(district)) temp.append(district);
            if((null != street)) {
                // a street equal to the district is skipped to avoid repeating it. When district
                // is null, the street is always added.
                if(null != district)
                {
                    if(!district.equals(street))
                    temp.append(street);
                }
                else temp.append(street);
            }
            if(null != landmark) temp.append(landmark);
            if(null != streetNumber) temp.append(streetNumber);
            if(null != poi) temp.append(poi);
            // with nothing joined, address keeps the value it already had (null by default, or a
            // value set directly on the public field), so build() never stores an empty string.
            if (temp.length() > 0)
                address = temp.toString();
            return new AddressInfo(this);
        }

        /**
         * static accessors over the builder's public fields. getAddress returns null before
         * build() has joined anything, unless address was set directly.
         */
        public static String getCountry(Builder builder) {
            return builder.country;
        }
        public static String getProvince(Builder builder) {
            return builder.province;
        }
        public static String getCity(Builder builder) {
            return builder.city;
        }
        public static String getDistrict(Builder builder) {
            return builder.district;
        }
        public static String getTown(Builder builder) {
            return builder.town;
        }
        public static String getStreet(Builder builder) {
            return builder.street;
        }
        public static String getStreetNumber(Builder builder) {
            return builder.streetNumber;
        }
        public static String getPoi(Builder builder) {
            return builder.poi;
        }
        public static String getAddress(Builder builder) {
            return builder.address;
        }
        public static String getAdcode(Builder builder) {
            return builder.adcode;
        }
        public static String getLandmark(Builder builder) {
            return builder.landmark;
        }
    }

}
