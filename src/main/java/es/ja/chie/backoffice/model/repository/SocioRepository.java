package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.Socio;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de socios.
 */
@Repository
public interface SocioRepository extends JpaRepository<Socio, Long>, JpaSpecificationExecutor<Socio> {

	/** Suma de las participaciones de los socios vigentes (sin baja ni eliminados) de la entidad. */
	@Query("SELECT SUM(s.participacion) FROM Socio s WHERE s.entidad.id = :idEntidad AND s.fechaBaja IS NULL"
			+ " AND (s.estado IS NULL OR s.estado <> 'EL')")
	Double findSumaParticipacionesSocio(@Param("idEntidad") Long idEntidad);
}
