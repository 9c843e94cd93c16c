package ralterix.com.quicknote.types;

public enum NoteTypes {

    FreeText,
    CheckList,
    Secret;

    // Stored in the database as ordinal + 1; DBHelper reads a type back as values()[n - 1].
    public int getIntValue() {

        return ordinal() + 1;
    }
}
