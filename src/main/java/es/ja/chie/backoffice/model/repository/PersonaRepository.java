package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.Persona;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de personas.
 */
@Repository
public interface PersonaRepository extends JpaRepository<Persona, Long>, JpaSpecificationExecutor<Persona> {

	/** Personas con esa identificación, la más reciente primero. */
	@Query("SELECT p FROM Persona p WHERE p.identificacion = :identificacion ORDER BY p.id DESC")
	List<Persona> findPersonaByIdentificacion(@Param("identificacion") String identificacion);
}
