package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.Solicitud;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de solicitudes.
 */
@Repository
public interface SolicitudRepository extends JpaRepository<Solicitud, Long>, JpaSpecificationExecutor<Solicitud> {

	/** La solicitud de la persona (la más reciente si hubiera varias). */
	@Query("SELECT s FROM Solicitud s WHERE s.id = (SELECT MAX(s2.id) FROM Solicitud s2 WHERE s2.persona.id = :idPersona)")
	Solicitud findSolicitudByPersona(@Param("idPersona") Long idPersona);

	/** Solicitudes de la entidad en sus expedientes. */
	@Query("SELECT DISTINCT x.solicitudEntidad FROM Expedientes x WHERE x.entidad.id = :idEntidad")
	List<Solicitud> findSolicitudByEntidad(@Param("idEntidad") Long idEntidad);
}
