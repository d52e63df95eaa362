package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.Representacion;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de representaciones.
 */
@Repository
public interface RepresentacionRepository extends JpaRepository<Representacion, Long>, JpaSpecificationExecutor<Representacion> {

	/** Representaciones de la entidad. */
	@Query("SELECT r FROM Representacion r WHERE r.entidad.id = :idEntidad ORDER BY r.id")
	List<Representacion> findListRepresentacionByEntidad(@Param("idEntidad") Long idEntidad);

	/** La representación de la persona (la más reciente si hubiera varias). */
	@Query("SELECT r FROM Representacion r WHERE r.id = (SELECT MAX(r2.id) FROM Representacion r2 WHERE r2.persona.id = :idPersona)")
	Representacion findRepresentacionByPersona(@Param("idPersona") Long idPersona);
}
