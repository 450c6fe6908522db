/*
 * Plain holder for one option entry: an int name value and a checked flag, each readable and
 * writable through a getter and a setter.
 */
package modle;

public class OptionModle {
    int name;
    String sp;
    boolean isChecked;
    public OptionModle(int name,boolean isChecked){
        this.name=name;
        this.isChecked=isChecked;
    }

    public int getName() {
        return name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setName(int name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
