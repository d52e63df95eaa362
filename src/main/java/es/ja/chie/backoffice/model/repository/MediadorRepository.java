package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.Mediador;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de mediadores.
 */
@Repository
public interface MediadorRepository extends JpaRepository<Mediador, Long>, JpaSpecificationExecutor<Mediador> {

	/** El último mediador dado de alta en el registro. */
	@Query("SELECT m FROM Mediador m WHERE m.id = (SELECT MAX(m2.id) FROM Mediador m2)")
	Mediador findMediadorByParameters();

	/** El mediador de la entidad (el más reciente si hubiera varios). */
	@Query("SELECT m FROM Mediador m WHERE m.id = (SELECT MAX(m2.id) FROM Mediador m2 WHERE m2.entidad.id = :idEntidad)")
	Mediador findMediadorByEntidad(@Param("idEntidad") Long idEntidad);
}
