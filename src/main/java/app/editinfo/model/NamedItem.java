package app.editinfo.model;

public class NamedItem implements item.ItemInfo {
    public String name;
    public int size;
    public int count;

    public NamedItem(String name) {
        super();

        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getSize() {
        return this.size;
    }

    @Override
    public int getCount() {
        return this.count;
    }

}
