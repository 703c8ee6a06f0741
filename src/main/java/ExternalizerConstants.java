/**
 * The field type names of DataConstants, under the name DataBase and MemoryFieldLink use.
 */
public interface ExternalizerConstants extends DataConstants {
}
