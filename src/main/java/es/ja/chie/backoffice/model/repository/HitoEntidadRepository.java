package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.HitoEntidad;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de hitos de entidades. Un hito activo no está eliminado (EL) ni dado de baja.
 */
@Repository
public interface HitoEntidadRepository extends JpaRepository<HitoEntidad, Long>, JpaSpecificationExecutor<HitoEntidad> {

	/** Hitos del expediente, por fecha del hito. */
	@Query("SELECT h FROM HitoEntidad h WHERE h.expediente.id = :idExpediente ORDER BY h.fechaHito, h.id")
	List<HitoEntidad> findHitosByIdExpediente(@Param("idExpediente") Long idExpediente);

	/** Hitos activos del expediente, por fecha del hito. */
	@Query("SELECT h FROM HitoEntidad h WHERE h.expediente.id = :idExpediente AND h.estado <> 'EL'"
			+ " AND h.fechaBajaHito IS NULL ORDER BY h.fechaHito, h.id")
	List<HitoEntidad> findHitosActivosByIdExpediente(@Param("idExpediente") Long idExpediente);
}
