package com.app.model.protocol;

import java.util.List;

// Options for editing the profile / fee settings.
public class UserOptionP extends BaseProtocol {
    private List<String> audio_tag_options;
    private List<Price> audio_prices;
    private List<Price> video_prices;
    private List<Price> chat_prices;
    private int min_duration;
    private int max_duration;
    private String province_name;
    private String city_name;
    private int audio_status;
    private String audio_status_text;
    private String exceed_max_price_tip;
    private List<MainJob> occupations;
    // 故乡/所在地选项: 省 -> 市
    private List<cn.qqtheme.framework.entity.Province> hometown;
    // 资料单选项 (EditInfoPresenter.getOptionList 按键名 "get" + 键 反射读取)
    public List<String> age, constellation, height, weight, education, marriage, income;

    public List<String> getAge() { return age; }
    public List<String> getConstellation() { return constellation; }
    public List<String> getHeight() { return height; }
    public List<String> getWeight() { return weight; }
    public List<String> getEducation() { return education; }
    public List<String> getMarriage() { return marriage; }
    public List<String> getIncome() { return income; }

    public List<cn.qqtheme.framework.entity.Province> getHometown() {
        return hometown;
    }

    public void setHometown(List<cn.qqtheme.framework.entity.Province> hometown) {
        this.hometown = hometown;
    }

    public List<String> getAudio_tag_options() {
        return audio_tag_options;
    }

    public void setAudio_tag_options(List<String> audio_tag_options) {
        this.audio_tag_options = audio_tag_options;
    }

    public List<Price> getAudio_prices() {
        return audio_prices;
    }

    public void setAudio_prices(List<Price> audio_prices) {
        this.audio_prices = audio_prices;
    }

    public List<Price> getVideo_prices() {
        return video_prices;
    }

    public void setVideo_prices(List<Price> video_prices) {
        this.video_prices = video_prices;
    }

    public List<Price> getChat_prices() {
        return chat_prices;
    }

    public void setChat_prices(List<Price> chat_prices) {
        this.chat_prices = chat_prices;
    }

    public int getMin_duration() {
        return min_duration;
    }

    public void setMin_duration(int min_duration) {
        this.min_duration = min_duration;
    }

    public int getMax_duration() {
        return max_duration;
    }

    public void setMax_duration(int max_duration) {
        this.max_duration = max_duration;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getAudio_status() {
        return audio_status;
    }

    public void setAudio_status(int audio_status) {
        this.audio_status = audio_status;
    }

    public String getAudio_status_text() {
        return audio_status_text;
    }

    public void setAudio_status_text(String audio_status_text) {
        this.audio_status_text = audio_status_text;
    }

    public String getExceed_max_price_tip() {
        return exceed_max_price_tip;
    }

    public void setExceed_max_price_tip(String exceed_max_price_tip) {
        this.exceed_max_price_tip = exceed_max_price_tip;
    }

    public List<MainJob> getOccupations() {
        return occupations;
    }

    public void setOccupations(List<MainJob> occupations) {
        this.occupations = occupations;
    }

    public static class Price {
        private int level;
        private int price;
        private String price_text;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getPrice_text() {
            return price_text;
        }

        public void setPrice_text(String price_text) {
            this.price_text = price_text;
        }
    }

    public static class MainJob {
        private String job_title;
        private List<String> jobs;
        private boolean select;

        public String getJob_title() {
            return job_title;
        }

        public void setJob_title(String job_title) {
            this.job_title = job_title;
        }

        public List<String> getJobs() {
            return jobs;
        }

        public void setJobs(List<String> jobs) {
            this.jobs = jobs;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
