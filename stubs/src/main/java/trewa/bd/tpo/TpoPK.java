/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.tpo;

import java.io.Serializable;
import java.util.Objects;

/** Clave primaria de Trew@; vacía cuando no tiene valor. */
public class TpoPK implements Serializable, Comparable<TpoPK> {
	private static final long serialVersionUID = 1L;
	private final Long pkVal;

	public TpoPK() {
		this.pkVal = null;
	}

	public TpoPK(long valor) {
		this.pkVal = valor;
	}

	public TpoPK(String valor) {
		this.pkVal = Long.valueOf(valor.trim());
	}

	public Long getPkVal() {
		return pkVal;
	}

	@Override
	public int compareTo(TpoPK o) {
		return pkVal == null ? (o.pkVal == null ? 0 : 1) : (o.pkVal == null ? -1 : pkVal.compareTo(o.pkVal));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TpoPK && Objects.equals(pkVal, ((TpoPK) o).pkVal);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(pkVal);
	}

	@Override
	public String toString() {
		return String.valueOf(pkVal);
	}
}
