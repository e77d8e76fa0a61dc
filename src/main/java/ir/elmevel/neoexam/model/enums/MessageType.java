/*
 * Kind of a stored push message: Message has code 1 and Image has code 2.
 */
package ir.elmevel.neoexam.model.enums;

public enum MessageType {
    Message(1),
    Image(2);
    private int code;

    MessageType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }


}
