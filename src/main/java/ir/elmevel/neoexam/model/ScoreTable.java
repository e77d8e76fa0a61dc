/*
 * Holds one row of a score table: an id, a raw score, a sex id and thirty-one further int columns.
 * Each member is a plain int field with one getter and one setter. Nothing is computed, validated
 * or cross-checked here, so a row is only as consistent as the values written into it.
 */
package ir.elmevel.neoexam.model;

import java.io.Serializable;

public class ScoreTable implements Serializable {
    /**
     * All thirty-four fields are ints that read 0 until set, so a column left unset looks the same
     * as a stored zero.
     */
    private int SCORE_ID;
    private int RAW_SCORE;
    private int A;
    private int B;
    private int C;
    private int D;
    private int One;
    private int Three;
    private int Four;
    private int Five;
    private int Seven;
    private int H;
    private int V;
    private int T;
    private int S;
    private int P;
    private int N;
    private int EightA;
    private int EightB;
    /**
     * SEX_ID is an int, like the sex value held in PersonInfo.
     */
    private int SEX_ID;
    private int BR;
    private int CC;
    private int X;
    private int Y;
    private int Z;
    private int R;
    /**
     * FX_SCORE and TX_SCORE are plain stored ints like the other columns; this class does not
     * derive them from anything.
     */
    private int FX_SCORE;
    private int TX_SCORE;
    /**
     * Adding a column means adding a field here together with its getter and setter.
     */
    private int TwoA;
    private int TwoB;
    private int SixA;
    private int SixB;
    private int PP;
    private int SS;

    public int getA() {
        return A;
    }

    public int getB() {
        return B;
    }

    public int getBR() {
        return BR;
    }

    public int getC() {
        return C;
    }

    public int getCC() {
        return CC;
    }

    public int getD() {
        return D;
    }

    public int getEightA() {
        return EightA;
    }

    public int getEightB() {
        return EightB;
    }

    public int getFX_SCORE() {
        return FX_SCORE;
    }

    public int getFive() {
        return Five;
    }

    public int getFour() {
        return Four;
    }

    public int getH() {
        return H;
    }

    public int getN() {
        return N;
    }

    public int getOne() {
        return One;
    }

    public int getP() {
        return P;
    }

    public int getPP() {
        return PP;
    }

    public int getR() {
        return R;
    }

    /**
     * Returns the stored raw score as is; this class does not search rows by raw score.
     */
    public int getRAW_SCORE() {
        return RAW_SCORE;
    }

    public int getS() {
        return S;
    }

    public int getSCORE_ID() {
        return SCORE_ID;
    }

    public int getSEX_ID() {
        return SEX_ID;
    }

    public int getSS() {
        return SS;
    }

    public int getSeven() {
        return Seven;
    }

    public int getSixA() {
        return SixA;
    }

    public int getSixB() {
        return SixB;
    }

    public int getT() {
        return T;
    }

    public int getTX_SCORE() {
        return TX_SCORE;
    }

    public int getThree() {
        return Three;
    }

    public int getTwoA() {
        return TwoA;
    }

    public int getTwoB() {
        return TwoB;
    }

    public int getV() {
        return V;
    }

    public int getX() {
        return X;
    }

    public int getY() {
        return Y;
    }

    public int getZ() {
        return Z;
    }

    /**
     * When a setter's parameter differs in case from its field, as a does from A, it assigns
     * without this.; renaming the parameter to the field's exact spelling would assign the
     * parameter to itself and leave the field unchanged.
     */
    public void setA(int a) {
        A = a;
    }

    public void setB(int b) {
        B = b;
    }

    /**
     * When the parameter and the field share a spelling, as with BR, the this. prefix is what
     * makes the write reach the field.
     */
    public void setBR(int BR) {
        this.BR = BR;
    }

    public void setC(int c) {
        C = c;
    }

    public void setCC(int CC) {
        this.CC = CC;
    }

    public void setD(int d) {
        D = d;
    }

    public void setEightA(int eightA) {
        EightA = eightA;
    }

    public void setEightB(int eightB) {
        EightB = eightB;
    }

    public void setFX_SCORE(int FX_SCORE) {
        this.FX_SCORE = FX_SCORE;
    }

    public void setFive(int five) {
        Five = five;
    }

    public void setFour(int four) {
        Four = four;
    }

    public void setH(int h) {
        H = h;
    }

    public void setN(int n) {
        N = n;
    }

    public void setOne(int one) {
        One = one;
    }

    public void setP(int p) {
        P = p;
    }

    public void setPP(int PP) {
        this.PP = PP;
    }

    public void setR(int r) {
        R = r;
    }

    public void setRAW_SCORE(int RAW_SCORE) {
        this.RAW_SCORE = RAW_SCORE;
    }

    public void setS(int s) {
        S = s;
    }

    public void setSCORE_ID(int SCORE_ID) {
        this.SCORE_ID = SCORE_ID;
    }

    /**
     * Accepts any int, because nothing limits SEX_ID to particular values.
     */
    public void setSEX_ID(int SEX_ID) {
        this.SEX_ID = SEX_ID;
    }

    public void setSS(int SS) {
        this.SS = SS;
    }

    public void setSeven(int seven) {
        Seven = seven;
    }

    public void setSixA(int sixA) {
        SixA = sixA;
    }

    public void setSixB(int sixB) {
        SixB = sixB;
    }

    public void setT(int t) {
        T = t;
    }

    public void setTX_SCORE(int TX_SCORE) {
        this.TX_SCORE = TX_SCORE;
    }

    public void setThree(int three) {
        Three = three;
    }

    public void setTwoA(int twoA) {
        TwoA = twoA;
    }

    public void setTwoB(int twoB) {
        TwoB = twoB;
    }

    public void setV(int v) {
        V = v;
    }

    public void setX(int x) {
        X = x;
    }

    public void setY(int y) {
        Y = y;
    }

    public void setZ(int z) {
        // Like every setter here, it overwrites the field without validation, so a negative value
        // is stored as given.
        Z = z;
    }
}
