/*
 * Lets a named item act as a tab entry for the tab layout, reporting its name as the title and its
 * size and count as the selected and unselected icon values.
 */
package app.editinfo.model;

public class NamedItem implements com.flyco.tablayout.listener.CustomTabEntity {
    public String name;
    public int size;
    public int count;

    public NamedItem(String name) {
        super();

        this.name = name;
    }

    @Override
    public String getTabTitle() {
        return this.name;
    }

    @Override
    public int getTabSelectedIcon() {
        return this.size;
    }

    @Override
    public int getTabUnselectedIcon() {
        return this.count;
    }

}
