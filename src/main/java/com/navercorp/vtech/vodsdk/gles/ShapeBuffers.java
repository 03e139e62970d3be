package com.navercorp.vtech.vodsdk.gles;

public class ShapeBuffers extends QuadBuffers {
    public enum Shape {
        FULL_RECTANGLE
    }

    public ShapeBuffers(Shape shape) {
        super(QuadBuffers.Shape.FULL_RECTANGLE);
    }
}
