/**
 * Holds a field's type byte and up to three array dimensions, choosing the narrowest stored length
 * width that every given dimension fits. Dimensions that are not given hold -1, and the
 * no-argument and scalar constructors set all three to -1.
 */
public class FieldLink extends DataType {

    FieldLink() {
        type = -1;
        arrayLength2 = -1;
        arrayLength1 = -1;
        arrayLength0 = -1;
    }

    FieldLink(byte t) {
        type = t;
        arrayLength2 = -1;
        arrayLength1 = -1;
        arrayLength0 = -1;
    }

    FieldLink(int t) {
        // Only the low eight bits of t are kept, so 0x1A5 is stored as the byte 0xA5.
        type = (byte) t;
        arrayLength2 = -1;
        arrayLength1 = -1;
        arrayLength0 = -1;
    }

    FieldLink(int t, String nm) {
        type = (byte) t;
        name = nm;
        arrayLength2 = -1;
        arrayLength1 = -1;
        arrayLength0 = -1;
    }

    // Type bits 0x60 select how wide the stored array lengths are: 0 for 8, 0x20 for 16 and 0x40
    // for 32 bits.
    FieldLink(int t, int dims) {
        type = (byte) t;
        // A dims of 200 stays 8-bit, 300 takes 16-bit with bit 0x20, and 70000 takes 32-bit; a
        // negative dims passes the first test and is masked, so -1 is stored as 255.
        if (dims < 0x100) {
            type &= ~0x60;
            type |= 0;
            arrayLength0 = dims & 0x00ff;
        } else if (dims < 0x10000) {
            type &= ~0x60;
            type |= 0x20;
            arrayLength0 = dims & 0xffff;
        } else {
            type &= ~0x60;
            type |= 0x40;
            arrayLength0 = dims & 0xffffffff;
        }
        arrayLength2 = -1;
        arrayLength1 = -1;
    }

    FieldLink(int t, int dim0, int dim1) {
        type = (byte) t;
        // Every dimension must fit for a width to be chosen, so dim0 200 with dim1 300 falls
        // through to 16 bits.
        if ((dim0 < 0x100) && (dim1 < 0x100)) {
            type |= 0;
            arrayLength0 = dim0 & 0xff;
            arrayLength1 = dim1 & 0xff;
        } else if ((dim0 < 0x10000) && (dim1 < 0x10000)) {
            type |= 0x20;
            arrayLength0 = dim0 & 0xffff;
            arrayLength1 = dim1 & 0xffff;
        } else {
            type |= 0x40;
            arrayLength0 = dim0 & 0xffffffff;
            arrayLength1 = dim1 & 0xffffffff;
        }
        // Only two dimensions are given, so the third is marked unused.
        arrayLength2 = -1;
    }

    FieldLink(int t, int dim0, int dim1, int dim2) {
        type = (byte) t;
        // The same rule as above, with all three dimensions checked together.
        if ((dim0 < 0x100) && (dim1 < 0x100) && (dim2 < 0x100)) {
            type |= 0;
            arrayLength0 = dim0 & 0xff;
            arrayLength1 = dim1 & 0xff;
            arrayLength2 = dim2 & 0xff;
        } else if ((dim0 < 0x10000) && (dim1 < 0x10000) && (dim2 < 0x10000)) {
            type |= 0x20;
            arrayLength0 = dim0 & 0xffff;
            arrayLength1 = dim1 & 0xffff;
            arrayLength2 = dim2 & 0xffff;
        } else {
            type |= 0x40;
            arrayLength0 = dim0 & 0xffffffff;
            arrayLength1 = dim1 & 0xffffffff;
            arrayLength2 = dim2 & 0xffffffff;
        }
    }
}
