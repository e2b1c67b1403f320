package com.bravatro.kiwi.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * HtmlText 把 font 标签改写成 xfont, 这里按其 color / size 属性 (size 以 px 计) 给文字着色、设字号
 */
public class HtmlTagHandler implements Html.TagHandler {
    public Deque<String[]> starts = new ArrayDeque<>();
    public Deque<Integer> positions = new ArrayDeque<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"xfont".equalsIgnoreCase(tag)) return;
        if (opening) {
            Attributes attributes = getAttributes(xmlReader);
            starts.push(new String[]{attributes == null ? null : attributes.getValue("color"),
                    attributes == null ? null : attributes.getValue("size")});
            positions.push(output.length());
            return;
        }
        if (starts.isEmpty()) return;
        String[] attrs = starts.pop();
        int begin = positions.pop();
        int end = output.length();
        if (begin >= end) return;
        if (attrs[0] != null) {
            try {
                output.setSpan(new ForegroundColorSpan(Color.parseColor(attrs[0])), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (attrs[1] != null) {
            try {
                output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(attrs[1].replace("px", "").trim())), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    // Html 不把自定义标签的属性交给 TagHandler: 从 TagSoup 解析器当前的元素里取
    public Attributes getAttributes(XMLReader xmlReader) {
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            return (Attributes) attsField.get(element);
        } catch (Exception e) {
            return null;
        }
    }
}
