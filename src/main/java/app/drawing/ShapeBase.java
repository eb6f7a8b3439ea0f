/*
 * Reads a shape's geometry, fill and a few transform values from a CxHelper into inherited fields,
 * using static h1_2 helpers for every lookup. readGeometry builds primaryRef and secondaryRef,
 * each from one byte and two coordinates. readFill sets fillColor and shadowDepth, or sets hasFlag
 * when no fill is found. readTransform sets colorValue, isNone and isAuto. None of the three
 * methods reads what another writes, so they can run in any order.
 */
package app.drawing;

import androidx.datastore.preferences.protobuf.h1_2;

import color.FillColor;
import app.drawing2.DocumentModel;
import geometry.GeometryRef;
import records.MethodBuilder;
import shape.CodeBuilder;
import shape.CxHelper;
import shape.IntOperand;

public class ShapeBase extends StyledRange {

    public final void readGeometry(CxHelper helper) {
        byte geometry = 0;
        // The first reference's byte comes from attribute 464 of the -4085 element and stays 0
        // when either is absent; the cast keeps only the low 8 bits, so 300 becomes 44.
        CodeBuilder geometryElement = (CodeBuilder) h1_2.Q(helper, -4085);
        if (geometryElement != null) {
            IntOperand attribute = (IntOperand) h1_2.S(geometryElement, 464);
            if (attribute != null) {
                geometry = (byte) attribute.value;
            }
        }
        int curveType = 0;
        int x = h1_2.p0(helper);
        int y = h1_2.n0(helper);
        primaryRef = new GeometryRef(geometry, x, y);
        geometryElement = (CodeBuilder) h1_2.Q(helper, -4085);
        if (geometryElement != null) {
            IntOperand attribute = (IntOperand) h1_2.S(geometryElement, 465);
            // Only a positive attribute 465 replaces the default, so zero or a negative value
            // leaves the second reference's byte at 0.
            if (attribute != null && attribute.value > 0) {
                curveType = attribute.value;
            }
        }
        geometry = (byte) curveType;
        x = h1_2.P(helper);
        y = h1_2.N(helper);
        secondaryRef = new GeometryRef(geometry, x, y);
    }

    public final void readFill(CxHelper helper, DocumentModel docModel) {
        CodeBuilder fillElement;
        IntOperand attribute;
        if (h1_2.z0(helper)) {
            FillColor fill = h1_2.d0(helper, docModel, 1);
            if (fill != null) {
                // Alpha is forced to 0xFF and only the low 24 RGB bits are kept, so an rgb of
                // 0x12345678 becomes 0xFF345678.
                fillColor = 0xFF000000 | (fill.rgb & 0xFFFFFF);
            } else {
                hasFlag = true;
            }
            fillElement = (CodeBuilder) h1_2.Q(helper, -4085);
            attribute = (IntOperand) h1_2.S(fillElement, 462);
            shadowDepth = attribute == null ? 0 : attribute.value;
        } else {
            hasFlag = true;
        }
    }

    public final void readTransform(CxHelper helper) {
        int i = h1_2.R(helper);
        // Takes bits 16 and up of i and wraps them by 360, so 400 << 16 gives 400 % 360 = 40; for
        // a negative i, Java's remainder keeps the sign.
        colorValue = (i >> 16) % 360;
        isNone = h1_2.X(helper);
        isAuto = h1_2.Y(helper);
    }

    public ShapeBase(MethodBuilder props, Section section, Bounds bounds) {
        super(props, section, bounds);
    }
}
