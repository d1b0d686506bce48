package app.audio;

import app.data.MiscUtils;

public final class Quad {
    public final d1.u_2 first;
    public final d1.u_2 second;
    public final d1.u_2 third;
    public final j1.f_2 fourth;

    public Quad(final d1.u_2 first, final d1.u_2 second, final d1.u_2 third, final j1.f_2 fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Quad) {
                Quad other = (Quad)o;
                // All four parts must be equal; a null part in this instance throws here.
                if (this.first.equals(other.first) && this.second.equals(other.second) && this.third.equals(other.third) && this.fourth.equals(other.fourth)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the a field of the first three parts plus the hash of the fourth, so equal Quads
        // must agree on these.
        return this.fourth.hashCode() + MiscUtils.combineLongHash(this.third.a, MiscUtils.combineLongHash(this.second.a, Long.hashCode(this.first.a) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "Quad(a=" + this.first + ", b=" + this.second + ", c=" + this.third + ", d=" + this.fourth + ')';
    }
}
