package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.HitoMiembro;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de hitos de miembros. Un hito activo no está eliminado (EL) ni dado de baja.
 */
@Repository
public interface HitoMiembroRepository extends JpaRepository<HitoMiembro, Long>, JpaSpecificationExecutor<HitoMiembro> {

	/** Hitos del administrador o responsable, por fecha del hito. */
	@Query("SELECT h FROM HitoMiembro h WHERE h.administradorResponsable.id = :idAdmin ORDER BY h.fechaHito, h.id")
	List<HitoMiembro> findHitosMiembrosByIdAdministradorResponsable(@Param("idAdmin") Long idAdministradorResponsable);

	/** Hitos activos del administrador o responsable, por fecha del hito. */
	@Query("SELECT h FROM HitoMiembro h WHERE h.administradorResponsable.id = :idAdmin AND h.estado <> 'EL'"
			+ " AND h.fechaBajaHito IS NULL ORDER BY h.fechaHito, h.id")
	List<HitoMiembro> findHitosMiembrosActivosByIdAdministradorResponsable(@Param("idAdmin") Long idAdministradorResponsable);

	/** Hito activo del tipo indicado del administrador o responsable; null si no hay. */
	@Query("SELECT h FROM HitoMiembro h WHERE h.administradorResponsable.id = :idAdmin AND h.tipoHito = :tipoHito"
			+ " AND h.estado <> 'EL' AND h.fechaBajaHito IS NULL")
	HitoMiembro findHitoMiembroActivoByIdAdministradorResponsableAndTipoHito(
			@Param("idAdmin") Long idAdministradorResponsable, @Param("tipoHito") String tipoHito);
}
