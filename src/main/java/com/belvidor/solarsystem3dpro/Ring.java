/*
 * Builds a flat ring mesh of 80 segments in the plane z = cz, centred on (cx, cy), and hands its
 * vertex, normal, index and texture arrays to the Mesh setters at the end. Each angle step adds an
 * inner point and then an outer point, and zorientation sets both the normal sign and the triangle
 * winding, so the ring can face +z or -z.
 */
package com.belvidor.solarsystem3dpro;

public class Ring extends Mesh {
    public Ring(float innerRadius, float outerRadius, float cx, float cy,
            float cz, float zorientation) {
        short numMeridians = 80;
        // These sizes count floats and indices, not vertices: 6 floats hold one inner and one
        // outer vertex per step, so 486 floats reserve 81 pairs, of which the loop fills 80.
        short numVertices = (short) (numMeridians * 6 + 6);
        short numIndices = (short) (numMeridians * 6);
        short numTextures = (short) (numMeridians * 4 + 4);
        short numNormals = numVertices;

        float[] vertices = new float[numVertices];
        float[] normals = new float[numNormals];
        short[] indices = new short[numIndices];
        float[] textureCoordinates = new float[numTextures];

        LogManager.log("numMeridians", numMeridians);
        LogManager.log("numVertices", numVertices);
        LogManager.log("numIndices", numIndices);
        LogManager.log("numTextures", numTextures);

        // Dividing by 79 rather than 80 puts the 80th pair at lon = 2π, on top of the first pair,
        // so the band closes without indices wrapping back to vertex 0.
        double dlon = 2 * Math.PI / (numMeridians-1);

        // Generate inner and outer circle vertices in polar coordinates

        double lon = 0;

        for (short m = 0; m < (numVertices - 6); m += 6) {
            vertices[m+0] = (float) (cx + innerRadius * Math.cos(lon));
            vertices[m+1] = (float) (cy + innerRadius * Math.sin(lon));
            vertices[m+2] = cz;
            vertices[m+3] = (float) (cx + outerRadius * Math.cos(lon));
            vertices[m+4] = (float) (cy + outerRadius * Math.sin(lon));
            vertices[m+5] = cz;
            lon += dlon;
        }


        // compute normals
        for (short m = 0; m < numNormals - 3; m += 3) {
            normals[m+0] = 0.0f;
            normals[m+1] = 0.0f;
            normals[m+2] = zorientation;
        }

        // Two triangles per segment, winding chosen by zorientation
        short ii = 0;
        // For segment k (ii = 2k) the triangles are inner k, outer k, outer k+1 and inner k, outer
        // k+1, inner k+1; the else branch swaps the last two vertices of each triangle, which
        // flips the face.
        if(zorientation == 1.0f) {
            for (short m = 0; m < (numIndices - 6); m += 6) {
                indices[m+0] = ii;
                indices[m+1] = (short) (ii + 1);
                indices[m+2] = (short) (ii + 3);
                indices[m+3] = ii;
                indices[m+4] = (short) (ii + 3);
                indices[m+5] = (short) (ii + 2);
                ii += 2;
            }
        }
        else {
            for (short m = 0; m < (numIndices - 6); m += 6) {
                indices[m+0] = ii;
                indices[m+1] = (short) (ii + 3);
                indices[m+2] = (short) (ii + 1);
                indices[m+3] = ii;
                indices[m+4] = (short) (ii + 2);
                indices[m+5] = (short) (ii + 3);
                ii += 2;
            }
        }

        // Generate Texture Coordinates
        float xi = 0.0f;
        float dxi = 1.0f / numMeridians;

        // u steps along the ring by 1/80, and v is 0 on the inner edge and 1 on the outer edge, so
        // the texture's vertical axis spans the width of the band.
        for (short m = 0; m < (numTextures - 4); m += 4) {
            textureCoordinates[m + 0] = xi;
            textureCoordinates[m + 1] = 0.0f;
            textureCoordinates[m + 2] = xi;
            textureCoordinates[m + 3] = 1.0f;
            xi += dxi;
        }

        setIndices(indices);
        setVertices(vertices);
        setNormals(normals);
        setTextureCoordinates(textureCoordinates);
    }

}
